/*
 * Turns the positive answer to the storage rationale dialog into a new WRITE_EXTERNAL_STORAGE
 * request made from the Gallery70966 screen, whose result comes back to that screen's
 * onRequestPermissionsResult.
 */
package melnobex.rabbit.wallpapers;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * Positive-button handler for the storage rationale dialog.
 */
final class PermissionRationaleListener implements DialogInterface.OnClickListener
{
  /**
   * Both the requesting activity and the request code come from this one screen.
   */
  final Gallery70966 activity;

  PermissionRationaleListener(Gallery70966 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // Any button but the positive one ends the flow.
    if (which != DialogInterface.BUTTON_POSITIVE)
    {
      return;
    }
    // Reuses the screen's request code, so the result reaches its code-2 branch.
    ActivityCompat.requestPermissions(this.activity, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, this.activity.permissionRequestCode);
  }
}
