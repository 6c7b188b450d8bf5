/*
 * Binds the payment screen layout to fourteen public final view fields: a coupon input with its
 * apply button and status text, a back button, two clickable payment rows, a discount row, a
 * loading overlay with its message, and text views for plan name, duration, price, discount and
 * total. The layout root is a LinearLayout. The two inflate overloads inflate activity_payment and
 * pass the result to bind. bind verifies every required child in a fixed order and either returns
 * a fully populated holder or throws on the first missing view.
 */
package com.calvenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvenia.app.R;

public final class ActivityPaymentBinding implements ViewBinding {
    public final Button btnApplyCoupon;
    public final ImageButton btnBack;
    /**
     * The two payment entries are typed as LinearLayout, so callers handle them as view groups;
     * the cast in bind needs that class or a subclass under each ID.
     */
    public final LinearLayout btnCashfree;
    public final LinearLayout btnPayPal;
    /**
     * Held as a container, so a change to its visibility also applies to every view inside it.
     */
    public final LinearLayout discountRow;
    public final EditText etCoupon;
    /**
     * A FrameLayout, so its children can be stacked over one another; tvLoadingMessage is looked
     * up separately and is bound as its own field.
     */
    public final FrameLayout loadingOverlay;
    /**
     * Private and typed as LinearLayout; getRoot exposes it under that type.
     */
    private final LinearLayout rootView;
    public final TextView tvCouponStatus;
    public final TextView tvDiscount;
    public final TextView tvDuration;
    public final TextView tvLoadingMessage;
    public final TextView tvPlanName;
    public final TextView tvPrice;
    public final TextView tvTotal;

    /**
     * Only bind calls this, after every argument has passed its null check. Several parameters
     * share the TextView and LinearLayout types, so the call in bind must keep this exact order.
     */
    private ActivityPaymentBinding(LinearLayout rootView, Button btnApplyCoupon, ImageButton btnBack, LinearLayout btnCashfree, LinearLayout btnPayPal, LinearLayout discountRow, EditText etCoupon, FrameLayout loadingOverlay, TextView tvCouponStatus, TextView tvDiscount, TextView tvDuration, TextView tvLoadingMessage, TextView tvPlanName, TextView tvPrice, TextView tvTotal) {
        this.rootView = rootView;
        this.btnApplyCoupon = btnApplyCoupon;
        this.btnBack = btnBack;
        this.btnCashfree = btnCashfree;
        this.btnPayPal = btnPayPal;
        this.discountRow = discountRow;
        this.etCoupon = etCoupon;
        this.loadingOverlay = loadingOverlay;
        this.tvCouponStatus = tvCouponStatus;
        this.tvDiscount = tvDiscount;
        this.tvDuration = tvDuration;
        this.tvLoadingMessage = tvLoadingMessage;
        this.tvPlanName = tvPlanName;
        this.tvPrice = tvPrice;
        this.tvTotal = tvTotal;
    }

    /**
     * Covariant override of ViewBinding.getRoot that returns the LinearLayout directly.
     */
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * No parent is given, so the root comes back detached and without parent layout params.
     */
    public static ActivityPaymentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attaching is done by addView rather than by the inflater, so bind always receives the layout
     * root itself. attachToParent true with a null parent fails at addView.
     */
    public static ActivityPaymentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_payment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup runs only after the previous ones have succeeded, so the views are checked in
     * declaration order from btnApplyCoupon to tvTotal.
     */
    public static ActivityPaymentBinding bind(View rootView) {
        // Tracks the ID currently being checked. When a check fails, the code after the nested
        // block reads it to name the missing view.
        int id = R.id.btnApplyCoupon;
        Button btnApplyCoupon = (Button) ViewBindings.findChildViewById(rootView, id);
        if (btnApplyCoupon != null) {
            id = R.id.btnBack;
            ImageButton btnBack = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (btnBack != null) {
                id = R.id.btnCashfree;
                LinearLayout btnCashfree = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (btnCashfree != null) {
                    id = R.id.btnPayPal;
                    LinearLayout btnPayPal = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (btnPayPal != null) {
                        id = R.id.discountRow;
                        LinearLayout discountRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (discountRow != null) {
                            id = R.id.etCoupon;
                            EditText etCoupon = (EditText) ViewBindings.findChildViewById(rootView, id);
                            if (etCoupon != null) {
                                id = R.id.loadingOverlay;
                                FrameLayout loadingOverlay = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                if (loadingOverlay != null) {
                                    id = R.id.tvCouponStatus;
                                    TextView tvCouponStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (tvCouponStatus != null) {
                                        id = R.id.tvDiscount;
                                        TextView tvDiscount = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (tvDiscount != null) {
                                            id = R.id.tvDuration;
                                            TextView tvDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (tvDuration != null) {
                                                id = R.id.tvLoadingMessage;
                                                TextView tvLoadingMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (tvLoadingMessage != null) {
                                                    id = R.id.tvPlanName;
                                                    TextView tvPlanName = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (tvPlanName != null) {
                                                        id = R.id.tvPrice;
                                                        TextView tvPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (tvPrice != null) {
                                                            id = R.id.tvTotal;
                                                            TextView tvTotal = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (tvTotal != null) {
                                                                // All fourteen lookups succeeded; the cast requires
                                                                // the layout's top view to be a LinearLayout.
                                                                return new ActivityPaymentBinding((LinearLayout) rootView, btnApplyCoupon, btnBack, btnCashfree, btnPayPal, discountRow, etCoupon, loadingOverlay, tvCouponStatus, tvDiscount, tvDuration, tvLoadingMessage, tvPlanName, tvPrice, tvTotal);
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
        // Converts the failing ID to its resource name, so a missing tvTotal is reported by name.
        // The exception stops construction, so no partly bound instance is returned.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
