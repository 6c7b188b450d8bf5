/*
 * Binds the main screen layout to fifteen public final view fields (cards, image buttons, a
 * button, image views and text views) plus a private ScrollView root. Callers either pass an
 * existing tree to bind or call inflate, which inflates activity_main and then hands the result to
 * bind. bind checks each child in a fixed order and builds the holder only when every one is
 * present. The first absent view ends the search with an exception that names it, so a partly
 * matching layout never yields a half-filled binding.
 */
package com.calvenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvenia.app.R;

public final class ActivityMainBinding implements ViewBinding {
    /**
     * Typed as CardView rather than Button. The cast in bind throws ClassCastException if the
     * layout declares a view under this ID that is not a CardView or one of its subclasses.
     */
    public final CardView btnAccessibility;
    public final ImageButton btnLogout;
    public final CardView btnOverlay;
    public final ImageButton btnSettings;
    public final Button btnStartBot;
    public final CardView cardSubscription;
    public final ImageView iconAccessibility;
    public final ImageView iconOverlay;
    /**
     * Private; the same object is handed out by getRoot, so the holder and its caller share one
     * view tree.
     */
    private final ScrollView rootView;
    public final TextView txtAccessibilityStatus;
    public final TextView txtOverlayStatus;
    public final TextView txtSubscriptionDays;
    public final TextView txtSubscriptionPlan;
    public final TextView txtSubscriptionStatus;
    public final TextView txtUserEmail;
    public final TextView txtUserName;

    /**
     * Private, so instances come only from bind, after each argument has passed its null check.
     * The argument order here must match the order of the call in bind, because several
     * neighbouring parameters share a type and a swap would still compile.
     */
    private ActivityMainBinding(ScrollView rootView, CardView btnAccessibility, ImageButton btnLogout, CardView btnOverlay, ImageButton btnSettings, Button btnStartBot, CardView cardSubscription, ImageView iconAccessibility, ImageView iconOverlay, TextView txtAccessibilityStatus, TextView txtOverlayStatus, TextView txtSubscriptionDays, TextView txtSubscriptionPlan, TextView txtSubscriptionStatus, TextView txtUserEmail, TextView txtUserName) {
        this.rootView = rootView;
        this.btnAccessibility = btnAccessibility;
        this.btnLogout = btnLogout;
        this.btnOverlay = btnOverlay;
        this.btnSettings = btnSettings;
        this.btnStartBot = btnStartBot;
        this.cardSubscription = cardSubscription;
        this.iconAccessibility = iconAccessibility;
        this.iconOverlay = iconOverlay;
        this.txtAccessibilityStatus = txtAccessibilityStatus;
        this.txtOverlayStatus = txtOverlayStatus;
        this.txtSubscriptionDays = txtSubscriptionDays;
        this.txtSubscriptionPlan = txtSubscriptionPlan;
        this.txtSubscriptionStatus = txtSubscriptionStatus;
        this.txtUserEmail = txtUserEmail;
        this.txtUserName = txtUserName;
    }

    /**
     * Narrows the ViewBinding return type from View to ScrollView through a covariant override.
     */
    @Override
    public ScrollView getRoot() {
        return this.rootView;
    }

    /**
     * Convenience form for a root that will be set as content directly: there is no parent, so
     * nothing is attached and no parent layout params are applied.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is given to the inflater only so the root can get matching layout params.
     * Attaching is done by addView, which keeps the value passed to bind equal to the layout root.
     * attachToParent true requires a non-null parent.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must not be null. Lookups search the views inside it, and the nesting means each
     * later lookup runs only when every earlier one succeeded.
     */
    public static ActivityMainBinding bind(View rootView) {
        // id is updated before every lookup. After a failed check it still holds the ID that was
        // not found, and the code after the nested block reads it to report the failure.
        int id = R.id.btnAccessibility;
        CardView btnAccessibility = (CardView) ViewBindings.findChildViewById(rootView, id);
        if (btnAccessibility != null) {
            id = R.id.btnLogout;
            ImageButton btnLogout = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (btnLogout != null) {
                id = R.id.btnOverlay;
                CardView btnOverlay = (CardView) ViewBindings.findChildViewById(rootView, id);
                if (btnOverlay != null) {
                    id = R.id.btnSettings;
                    ImageButton btnSettings = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                    if (btnSettings != null) {
                        id = R.id.btnStartBot;
                        Button btnStartBot = (Button) ViewBindings.findChildViewById(rootView, id);
                        if (btnStartBot != null) {
                            id = R.id.cardSubscription;
                            CardView cardSubscription = (CardView) ViewBindings.findChildViewById(rootView, id);
                            if (cardSubscription != null) {
                                id = R.id.iconAccessibility;
                                ImageView iconAccessibility = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (iconAccessibility != null) {
                                    id = R.id.iconOverlay;
                                    ImageView iconOverlay = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                    if (iconOverlay != null) {
                                        id = R.id.txtAccessibilityStatus;
                                        TextView txtAccessibilityStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (txtAccessibilityStatus != null) {
                                            id = R.id.txtOverlayStatus;
                                            TextView txtOverlayStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (txtOverlayStatus != null) {
                                                id = R.id.txtSubscriptionDays;
                                                TextView txtSubscriptionDays = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (txtSubscriptionDays != null) {
                                                    id = R.id.txtSubscriptionPlan;
                                                    TextView txtSubscriptionPlan = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (txtSubscriptionPlan != null) {
                                                        id = R.id.txtSubscriptionStatus;
                                                        TextView txtSubscriptionStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (txtSubscriptionStatus != null) {
                                                            id = R.id.txtUserEmail;
                                                            TextView txtUserEmail = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (txtUserEmail != null) {
                                                                id = R.id.txtUserName;
                                                                TextView txtUserName = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (txtUserName != null) {
                                                                    // Reached only when all fifteen lookups returned
                                                                    // views; the cast requires the layout's top view to
                                                                    // be a ScrollView.
                                                                    return new ActivityMainBinding((ScrollView) rootView, btnAccessibility, btnLogout, btnOverlay, btnSettings, btnStartBot, cardSubscription, iconAccessibility, iconOverlay, txtAccessibilityStatus, txtOverlayStatus, txtSubscriptionDays, txtSubscriptionPlan, txtSubscriptionStatus, txtUserEmail, txtUserName);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Resolves the failing ID through the root's resources, so a missing txtUserName is
        // reported by its resource name. The NullPointerException stops construction of the
        // binding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
