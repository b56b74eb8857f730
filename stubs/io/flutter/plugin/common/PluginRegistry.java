// Stand-in for Flutter's old plug-in registry: a Registrar hands a plug-in the activity, the
// messenger and the context, and takes its activity result listener.
package io.flutter.plugin.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface PluginRegistry {
    interface Registrar {
        Activity activity();

        BinaryMessenger messenger();

        Context context();

        Registrar addActivityResultListener(ActivityResultListener listener);
    }

    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
