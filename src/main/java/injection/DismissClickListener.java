/*
 * Click handler bound to a foot-switch command list fragment: each click asks the fragment for its
 * current action dialog and dismisses it, and does nothing when the fragment reports no dialog.
 */
package injection;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.ixbevik.spark.architecture.view.fragment.tone.FootSwitchCommandListFragment;

public final class DismissClickListener implements View.OnClickListener {

final FootSwitchCommandListFragment fragment;

    public DismissClickListener(FootSwitchCommandListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        FootSwitchCommandListFragment fragment = this.fragment;
        DialogFragment dialog = fragment.getActionDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
