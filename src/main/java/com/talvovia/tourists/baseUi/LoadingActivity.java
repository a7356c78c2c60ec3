/*
 * Start-up screen that asks for the app's runtime permissions on Android 6.0 and later, then opens
 * NavigationActivity and finishes. On older versions it goes there at once. Both the
 * PermissionUtils callback and onRequestPermissionsResult lead to the same navigation.
 */
package com.talvovia.tourists.baseUi;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.talvovia.tourists.R;
import com.talvovia.tourists.utils.PermissionUtils;

import java.util.List;

public class LoadingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.d("haha","checkPermission");
            checkPermissions();
        } else {
            startActivity(new Intent(this, NavigationActivity.class));
            finish();
        }
    }

    private void checkPermissions() {
        PermissionUtils.requestPermissions(this, new PermissionUtils.PermissionCallback() {
            @Override
            public void onResult(int requesetCode) {
                startActivity(new Intent(LoadingActivity.this, NavigationActivity.class));
                finish();

            }
        });
    }


    /**
     * Both branches open NavigationActivity and close this screen, whether or not any permission
     * in PermissionUtils.PERMISSIONS stays denied, so a refusal does not block entry.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> deniedPermission = PermissionUtils.getDeniedPermissions(this, PermissionUtils.PERMISSIONS);
        if (deniedPermission.size() > 0) {
            startActivity(new Intent(this, NavigationActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, NavigationActivity.class));
            finish();
        }
    }

}
