/*
 * The archive manager's page for one archive of one game and user: shows the archive id with
 * Download, Delete and Close. Download fetches the archive and writes its file, sent base64 in the
 * answer, to archive_<id> in the app's files folder; Delete removes it on the server; each shows
 * the server's message. Close finishes the activity, whose back does nothing. The requests go to
 * GSCBaseConfig's hosts with UpDataModel's access key and the app's version code; channel and
 * archive name are not known here and go empty.
 */
package gsc;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.ValueType;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.model.UpDataModel;
import com.gs.base.utils.ResourceUtil;
import com.gs.cloudstorage.model.request.ArchiveDeleteRequest;
import com.gs.cloudstorage.model.request.ArchiveDownloadRequest;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.Request;

import org.json.JSONObject;

public class ArchiveManagerFragment extends Fragment {
    private TextView answer;

    public static ArchiveManagerFragment newInstance(String gameId, String userId, long archiveId) {
        Bundle args = new Bundle();
        args.putString("gameId", gameId);
        args.putString("userId", userId);
        args.putLong("archiveId", archiveId);
        ArchiveManagerFragment fragment = new ArchiveManagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        final File files = context.getApplicationContext().getFilesDir();
        final String gameId = getArguments().getString("gameId");
        final String userId = getArguments().getString("userId");
        final String archiveId = String.valueOf(getArguments().getLong("archiveId"));
        final String version = DeviceUtil.getInstance().getAppVersionCode(ValueType.REAL_TIME);

        View view = inflater.inflate(ResourceUtil.getLayoutId(context, "cs_layout_archive_manager_fragment"), container, false);
        ((TextView) view.findViewById(ResourceUtil.getId(context, "cs_archive_id"))).setText(archiveId);
        answer = view.findViewById(ResourceUtil.getId(context, "cs_archive_answer"));
        view.findViewById(ResourceUtil.getId(context, "cs_archive_download")).setOnClickListener(v ->
                new ArchiveDownloadRequest(GSCBaseConfig.getInstance().getApiHosts(), gameId, userId, UpDataModel.getAccess_key(),
                        null, null, archiveId, null, version).execute(new Answer() {
                    @Override
                    void onAnswer(JSONObject json) throws Exception {
                        JSONObject data = json.optJSONObject("data");
                        if (json.optInt("code", -1) == 0 && data != null) {
                            try (FileOutputStream out = new FileOutputStream(new File(files, "archive_" + archiveId))) {
                                out.write(Base64.decode(data.getString("archiveFile"), Base64.DEFAULT));
                            }
                        }
                    }
                }));
        view.findViewById(ResourceUtil.getId(context, "cs_archive_delete")).setOnClickListener(v ->
                new ArchiveDeleteRequest(GSCBaseConfig.getInstance().getApiHosts(), gameId, userId, UpDataModel.getAccess_key(),
                        null, null, archiveId, null, version).execute(new Answer()));
        view.findViewById(ResourceUtil.getId(context, "cs_archive_close")).setOnClickListener(v -> getActivity().finish());
        return view;
    }

    /** Shows the message of the server's answer, or the error, after onAnswer has handled the answer. */
    private class Answer extends StringCallback {
        void onAnswer(JSONObject json) throws Exception {
        }

        @Override
        public void onSuccess(Request request, String body) {
            try {
                JSONObject json = new JSONObject(body);
                onAnswer(json);
                answer.setText(json.optString("message"));
            } catch (Exception e) {
                answer.setText(e.toString());
            }
        }

        @Override
        public void onError(Request request, HttpException e) {
            answer.setText(e.getErrorMessage());
        }
    }
}
