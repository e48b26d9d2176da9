// Stands in for the device chooser that a cast button opens (mediarouter's route chooser dialog):
// it lists the cast devices of the stand-in network and reports the one the user taps.
package standin.cast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

public class CastDevicePicker {

    public interface Listener {
        void onDeviceChosen(CastDevice device);
    }

    public static void show(Context context, final Listener listener) {
        final List<CastDevice> devices = CastDevice.getDevices();
        String[] names = new String[devices.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = devices.get(i).getName();
        }
        // Lists only this stub's fixed devices at once, unlike the mediarouter chooser, which
        // fills its list as routes are discovered.
        new AlertDialog.Builder(context)
                .setTitle("Cast to")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onDeviceChosen(devices.get(which));
                    }
                })
                .show();
    }
}
