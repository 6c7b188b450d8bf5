/*
 * Wraps the inflated login layout in a holder whose public final fields give typed references to
 * its two text inputs, button, progress bar and three text views. Both inflate overloads end in
 * bind, which can also be called on a tree inflated elsewhere. bind looks up each required child
 * by resource ID and builds the holder only when all seven are found; otherwise it throws. Because
 * the fields are final, one instance stays tied to one inflated tree.
 */
package com.calvenia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvenia.app.R;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityLoginBinding implements ViewBinding {
    public final Button btnLogin;
    public final TextInputEditText edtEmail;
    public final TextInputEditText edtPassword;
    public final ProgressBar progressBar;
    /**
     * Kept private; callers reach it through getRoot, which returns it as a ScrollView so no cast
     * is needed.
     */
    private final ScrollView rootView;
    public final TextView txtError;
    public final TextView txtForgotPassword;
    public final TextView txtRegister;

    private ActivityLoginBinding(ScrollView rootView, Button btnLogin, TextInputEditText edtEmail, TextInputEditText edtPassword, ProgressBar progressBar, TextView txtError, TextView txtForgotPassword, TextView txtRegister) {
        this.rootView = rootView;
        this.btnLogin = btnLogin;
        this.edtEmail = edtEmail;
        this.edtPassword = edtPassword;
        this.progressBar = progressBar;
        this.txtError = txtError;
        this.txtForgotPassword = txtForgotPassword;
        this.txtRegister = txtRegister;
    }

    @Override
    public ScrollView getRoot() {
        return this.rootView;
    }

    /**
     * Passes a null parent and false, so the root gets no layout params from a parent and comes
     * back detached.
     */
    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attach set to false and adds the view afterwards, so bind receives the layout
     * root rather than the parent that LayoutInflater returns when attaching. Passing true with a
     * null parent fails at addView.
     */
    public static ActivityLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityLoginBinding bind(View rootView) {
        // id is reassigned before each lookup, so when a lookup returns null and control drops out
        // of the nested checks, id still holds the ID that was missing.
        int id = R.id.btnLogin;
        Button btnLogin = (Button) ViewBindings.findChildViewById(rootView, id);
        if (btnLogin != null) {
            id = R.id.edtEmail;
            TextInputEditText edtEmail = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (edtEmail != null) {
                id = R.id.edtPassword;
                TextInputEditText edtPassword = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                if (edtPassword != null) {
                    id = R.id.progressBar;
                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                    if (progressBar != null) {
                        id = R.id.txtError;
                        TextView txtError = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (txtError != null) {
                            id = R.id.txtForgotPassword;
                            TextView txtForgotPassword = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (txtForgotPassword != null) {
                                id = R.id.txtRegister;
                                TextView txtRegister = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (txtRegister != null) {
                                    // The cast requires the layout's top view to be a ScrollView.
                                    return new ActivityLoginBinding((ScrollView) rootView, btnLogin, edtEmail, edtPassword, progressBar, txtError, txtForgotPassword, txtRegister);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the integer ID into its resource name, so a missing txtError is reported by name
        // rather than as a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
