/*
 * Builds one photo page from its argument bundle. onCreateView tags the image view with the asset
 * path and asks ImageCache for the drawable, showing it at once or letting ImageLoadTask set it
 * later. It then fills in the title and caption and applies the stored caption state.
 * setCaptionVisible records the state in the arguments first and touches views only while they
 * exist, so a call made while there is no view still reaches the next one.
 */
package melnobex.rabbit.wallpapers;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo screen: the photo, its title and its caption. The strings and the caption state live in the
 * arguments, so a page that Android recreates shows the same.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String PHOTO_FILE = "photoFile";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "captionVisible";
    /**
     * This is not kept in the arguments, so a fragment that Android recreates starts with null
     * here and onCreateView falls back to the shared instance.
     */
    private ImageCache imageCache;
    private TextView titleView;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String photoFile, String title, String caption, boolean captionVisible, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle arguments = new Bundle();
        arguments.putString(PHOTO_FILE, photoFile);
        arguments.putString(TITLE, title);
        arguments.putString(CAPTION, caption);
        arguments.putBoolean(CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(arguments);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_page, container, false);
        Bundle arguments = getArguments();
        if (imageCache == null)
            imageCache = ImageCache.getInstance(getActivity());
        String photoFile = arguments.getString(PHOTO_FILE);
        ImageView photoView = view.findViewById(R.id.photo);
        // The tag must be set before loadDrawable, because ImageLoadTask compares it against the
        // path when the decode arrives.
        photoView.setTag(photoFile);
        BitmapDrawable drawable = imageCache.loadDrawable(photoFile, new ImageLoadTask(photoView, photoFile));
        // A cache hit is shown at once; on a miss loadDrawable returns null and the image arrives
        // later through the task.
        if (drawable != null)
            photoView.setImageDrawable(drawable);
        // A long press on the photo opens the activity's context menu.
        getActivity().registerForContextMenu(photoView);
        titleView = view.findViewById(R.id.photo_title);
        titleView.setText(arguments.getString(TITLE));
        captionView = view.findViewById(R.id.photo_caption);
        captionView.setText(arguments.getString(CAPTION));
        // There is no animation here, since a freshly built page should take its state without a
        // fade.
        setCaptionVisible(arguments.getBoolean(CAPTION_VISIBLE), false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these means a setCaptionVisible call made between onDestroyView and the next
        // onCreateView only updates the arguments.
        titleView = null;
        captionView = null;
    }

    /**
     * Shows or hides the title and caption, with a short fade when animate is true.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        getArguments().putBoolean(CAPTION_VISIBLE, visible);
        if (titleView == null)
            return;
        int visibility = visible ? View.VISIBLE : View.GONE;
        for (View view : new View[]{titleView, captionView}) {
            // Only a real change animates: hiding a caption that is already GONE skips the fade
            // and just sets GONE again.
            if (animate && view.getVisibility() != visibility) {
                AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
                fade.setDuration(250);
                view.startAnimation(fade);
            }
            view.setVisibility(visibility);
        }
    }
}
