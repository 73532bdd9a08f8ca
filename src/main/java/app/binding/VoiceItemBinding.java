/*
 * Holds typed references to the views of the voice_item layout: two loading indicators, a speech
 * LinearLayout with its text and status views, and an OperationHolder. inflate creates the layout
 * and always finishes in bind. bind looks up all six children by id, in the order the constructor
 * takes them, and builds the binding only when every one is present. Otherwise it throws a
 * NullPointerException that names the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.coorchice.library.SuperTextView;
import com.wang.avi.AVLoadingIndicatorView;
import tel.pingme.R;
import tel.pingme.widget.OperationHolder;

public final class VoiceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AVLoadingIndicatorView downloadProgress;

  @NonNull
  public final LinearLayout speechLayout;

  @NonNull
  public final TextView speechText;

  @NonNull
  public final SuperTextView speechStatus;

  @NonNull
  public final AVLoadingIndicatorView speechProgress;

  @NonNull
  public final OperationHolder voiceHolder;

  private VoiceItemBinding(@NonNull LinearLayout rootView, @NonNull AVLoadingIndicatorView downloadProgress, @NonNull LinearLayout speechLayout, @NonNull TextView speechText, @NonNull SuperTextView speechStatus, @NonNull AVLoadingIndicatorView speechProgress, @NonNull OperationHolder voiceHolder) {
    this.rootView = rootView;
    this.downloadProgress = downloadProgress;
    this.speechLayout = speechLayout;
    this.speechText = speechText;
    this.speechStatus = speechStatus;
    this.speechProgress = speechProgress;
    this.voiceHolder = voiceHolder;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params. Attaching happens below when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.voice_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceItemBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup and is read after the block. For example, if speechStatus
    // is the only view missing, the loop breaks with id equal to R.id.speechStatus, and that name
    // is reported.
    missingId: {
      id = R.id.downloadProgress;
      AVLoadingIndicatorView downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.speechLayout;
      LinearLayout speechLayout = ViewBindings.findChildViewById(rootView, id);
      if (speechLayout == null) {
        break missingId;
      }

      id = R.id.speechText;
      TextView speechText = ViewBindings.findChildViewById(rootView, id);
      if (speechText == null) {
        break missingId;
      }

      id = R.id.speechStatus;
      SuperTextView speechStatus = ViewBindings.findChildViewById(rootView, id);
      if (speechStatus == null) {
        break missingId;
      }

      id = R.id.speechProgress;
      AVLoadingIndicatorView speechProgress = ViewBindings.findChildViewById(rootView, id);
      if (speechProgress == null) {
        break missingId;
      }

      id = R.id.voiceHolder;
      OperationHolder voiceHolder = ViewBindings.findChildViewById(rootView, id);
      if (voiceHolder == null) {
        break missingId;
      }

      // The root view must be a LinearLayout, or this cast throws ClassCastException.
      return new VoiceItemBinding((LinearLayout) rootView, downloadProgress, speechLayout, speechText, speechStatus, speechProgress, voiceHolder);
    }
    // getResourceName converts the stored id into its package:type/entry form for the message. It
    // throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
