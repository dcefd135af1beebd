/*
 * Lets the user retry after a network failure: tapping the refresh view runs an update check
 * through UpdateManager, with a loading layout shown while it runs. When the check finishes the
 * layout is hidden. An optional-update outcome opens MainActivity and closes this screen, and a
 * cancelled update only closes it. The remaining callbacks do nothing.
 */
package com.bradavik.recins.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.bradavik.recins.R;
import com.bradavik.recins.download.update.UpdateManager;

public class NetExceptionActivity extends BaseActivity {
    private LinearLayout loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_exception);
        loadingLayout = (LinearLayout) findViewById(R.id.common_loading_layout_id);
        findViewById(R.id.view_refresh_net).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        checkNetwork2();
                    }
                });
    }

    private void checkNetwork2() {
        UpdateManager um = new UpdateManager(this) {

            @Override
            protected void onUpdateCancelled() {
                finish();
            }

            @Override
            protected void onUpToDate() {
            }

            @Override
            protected void onRetry() {
            }

            @Override
            protected void onOptionalUpdate() {
                Intent it5 = new Intent(NetExceptionActivity.this,
                        MainActivity.class);
                startActivity(it5);
                finish();
                // Called after startActivity and finish, so the switch to MainActivity plays no
                // transition animation.
                overridePendingTransition(0, 0);
            }

            @Override
            protected void onDownloadStarted() {
            }

            @Override
            protected void onCheckStart() {
            }

            @Override
            protected void onCheckFinished() {
                loadingLayout.setVisibility(View.GONE);
            }
        };
        // Shown before checkUpdate so it stays visible for the whole check; onCheckFinished hides
        // it again.
        loadingLayout.setVisibility(View.VISIBLE);
        um.checkUpdate();
    }
}
