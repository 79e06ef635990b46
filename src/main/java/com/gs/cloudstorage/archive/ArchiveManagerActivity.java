/*
 * Router-reachable screen that hosts ArchiveManagerFragment for one game, user and archive.
 * Router.inject fills the three @Autowired fields. It must therefore run before newInstance reads
 * them, or the fragment receives nulls and zero.
 */
package com.gs.cloudstorage.archive;

import android.os.Bundle;

import com.base.annotation.annotation.Autowired;
import com.base.annotation.annotation.Route;
import com.base.router.launcher.Router;
import com.gs.base.res.BaseActivity;
import com.gs.base.utils.ResourceUtil;

import gsc.ArchiveManagerFragment;

@Route(path = "/gs_cloud_storage/ArchiveManagerActivity")
public class ArchiveManagerActivity extends BaseActivity {
    @Autowired
    public String gameId;
    @Autowired
    public String userId;
    @Autowired
    public long archiveId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Router.getInstance().inject(this);
        setContentView(ResourceUtil.getLayoutId(this, "cs_layout_archive_manager_activity"));

        ArchiveManagerFragment fragment = ArchiveManagerFragment.newInstance(gameId, userId, archiveId);
        // Layout and container IDs are looked up by name at runtime. replace removes any fragment
        // already in the container before adding this one under its tag.
        getFragmentManager().beginTransaction()
                .replace(ResourceUtil.getId(this, "container"), fragment, "ArchiveManagerFragment")
                .commit();
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }
}
