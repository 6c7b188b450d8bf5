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

/**
 * Typed references to every view the register screen uses, all required.
 */
public final class ActivityRegisterBinding implements ViewBinding {
    public final Button btnRegister;
    public final TextInputEditText edtConfirmPassword;
    public final TextInputEditText edtEmail;
    public final TextInputEditText edtName;
    public final TextInputEditText edtPassword;
    public final TextInputEditText edtPhone;
    public final ProgressBar progressBar;
    private final ScrollView rootView;
    public final TextView txtError;
    public final TextView txtLogin;

    private ActivityRegisterBinding(ScrollView rootView, Button btnRegister, TextInputEditText edtConfirmPassword, TextInputEditText edtEmail, TextInputEditText edtName, TextInputEditText edtPassword, TextInputEditText edtPhone, ProgressBar progressBar, TextView txtError, TextView txtLogin) {
        this.rootView = rootView;
        this.btnRegister = btnRegister;
        this.edtConfirmPassword = edtConfirmPassword;
        this.edtEmail = edtEmail;
        this.edtName = edtName;
        this.edtPassword = edtPassword;
        this.edtPhone = edtPhone;
        this.progressBar = progressBar;
        this.txtError = txtError;
        this.txtLogin = txtLogin;
    }

    @Override
    public ScrollView getRoot() {
        return this.rootView;
    }

    public static ActivityRegisterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityRegisterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_register, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityRegisterBinding bind(View rootView) {
        // id names the first missing view, checked in field order btnRegister through txtLogin.
        int id = R.id.btnRegister;
        Button btnRegister = (Button) ViewBindings.findChildViewById(rootView, id);
        if (btnRegister != null) {
            id = R.id.edtConfirmPassword;
            TextInputEditText edtConfirmPassword = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (edtConfirmPassword != null) {
                id = R.id.edtEmail;
                TextInputEditText edtEmail = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                if (edtEmail != null) {
                    id = R.id.edtName;
                    TextInputEditText edtName = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                    if (edtName != null) {
                        id = R.id.edtPassword;
                        TextInputEditText edtPassword = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                        if (edtPassword != null) {
                            id = R.id.edtPhone;
                            TextInputEditText edtPhone = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                            if (edtPhone != null) {
                                id = R.id.progressBar;
                                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                                if (progressBar != null) {
                                    id = R.id.txtError;
                                    TextView txtError = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (txtError != null) {
                                        id = R.id.txtLogin;
                                        TextView txtLogin = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (txtLogin != null) {
                                            return new ActivityRegisterBinding((ScrollView) rootView, btnRegister, edtConfirmPassword, edtEmail, edtName, edtPassword, edtPhone, progressBar, txtError, txtLogin);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
