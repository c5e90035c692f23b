package melnobex.rabbit.wallpapers;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * Positive-button handler for the storage rationale dialog.
 */
final class Gallery70966$1 implements DialogInterface.OnClickListener
{
  final Gallery70966 activity;

  Gallery70966$1(Gallery70966 paramGallery70966)
  {
    activity = paramGallery70966;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // -1 is the positive button. Any other button ends the flow.
    if (paramInt != -1)
    {
      return;
    }
    // Reuses the screen's request code, so the result reaches its code-2 branch.
    ActivityCompat.requestPermissions(this.activity, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, this.activity.permissionRequestCode);
  }
}
