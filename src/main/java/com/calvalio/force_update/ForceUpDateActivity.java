/*
 * The forced-update screen: shows the new version's code, text and size from the five extras that
 * ForceServiceImpl passes, and an update button that opens the native (store) link, or the h5 link
 * when there is none, with ACTION_VIEW.
 */
package com.calvalio.force_update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.annotation.annotation.Autowired;
import com.base.annotation.annotation.Route;
import com.base.router.launcher.Router;

@Route(path = "/gsc_force_update/ForceUpDateActivity")
public class ForceUpDateActivity extends Activity {
    @Autowired
    public String force_up_version_content;
    @Autowired
    public String force_up_version_native_link;
    @Autowired
    public String force_up_version_h5_link;
    @Autowired
    public String force_up_version_size;
    @Autowired
    public String force_up_version_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Router.getInstance().inject(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        addText(layout, "New version " + force_up_version_code);
        addText(layout, force_up_version_content);
        addText(layout, "Size: " + force_up_version_size);
        Button update = new Button(this);
        update.setText("Update");
        update.setOnClickListener(v -> {
            String link = TextUtils.isEmpty(force_up_version_native_link) ? force_up_version_h5_link : force_up_version_native_link;
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        });
        layout.addView(update);
        setContentView(layout);
    }

    private void addText(LinearLayout layout, String text) {
        TextView view = new TextView(this);
        view.setText(text);
        layout.addView(view);
    }
}
