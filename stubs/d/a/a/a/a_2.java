// Replacement for a runtime-permission library that is not served, under the names that the app
// calls: a base activity on the platform's own permission calls. H asks for permissions and
// answers through b_2; K opens the app's page in the system settings.
package d.a.a.a;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class a_2 extends AppCompatActivity {
    private static final int PERMISSIONS_REQUEST = 2;
    private b_2 callback;

    /**
     * Answers at once when every permission is held, else asks the system and answers from
     * onRequestPermissionsResult.
     */
    public void H(String[] permissions, b_2 callback) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                this.callback = callback;
                ActivityCompat.requestPermissions(this, permissions, PERMISSIONS_REQUEST);
                return;
            }
        }
        callback.a();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSIONS_REQUEST || callback == null) {
            return;
        }
        b_2 answer = callback;
        callback = null;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // No rationale left to show means the user chose not to be asked again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    answer.b();
                } else {
                    answer.c();
                }
                return;
            }
        }
        // An empty result is a cancelled request.
        if (grantResults.length == 0) {
            answer.b();
        } else {
            answer.a();
        }
    }

    public void K(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
