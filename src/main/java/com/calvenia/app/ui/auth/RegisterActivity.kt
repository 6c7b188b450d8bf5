package com.calvenia.app.ui.auth

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.calvenia.app.CalveNiaApp
import com.calvenia.app.data.api.ApiService
import com.calvenia.app.data.models.RegisterRequest
import com.calvenia.app.databinding.ActivityRegisterBinding
import com.calvenia.app.ui.MainActivity
import kotlinx.coroutines.launch

class RegisterActivity : AppCompatActivity() {

    private lateinit var binding: ActivityRegisterBinding
    private val api = ApiService.create()
    private val prefs by lazy { CalveNiaApp.instance.preferencesManager }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnRegister.setOnClickListener { register() }
        binding.txtLogin.setOnClickListener { finish() }
    }

    private fun register() {
        val name     = binding.edtName.text.toString().trim()
        val email    = binding.edtEmail.text.toString().trim()
        val phone    = binding.edtPhone.text.toString().trim()
        val password = binding.edtPassword.text.toString()
        if (name.isEmpty() || email.isEmpty() || password.isEmpty()) { showError("Please fill in name, email and password"); return }
        if (password != binding.edtConfirmPassword.text.toString()) { showError("Passwords do not match"); return }

        setLoading(true)
        lifecycleScope.launch {
            try {
                val resp = api.register(RegisterRequest(name, email, password, phone.ifEmpty { null }, prefs.deviceId))
                val body = resp.body()
                if (resp.isSuccessful && body?.success == true) {
                    prefs.authToken = body.data!!.token
                    prefs.user      = body.data.user
                    startActivity(Intent(this@RegisterActivity, MainActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    })
                    finish()
                } else showError(body?.message ?: "Registration failed")
            } catch (e: Exception) {
                showError("Error: ${e.message}")
            } finally {
                setLoading(false)
            }
        }
    }

    private fun setLoading(loading: Boolean) {
        binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        binding.btnRegister.isEnabled  = !loading
        if (loading) binding.txtError.visibility = View.GONE
    }

    private fun showError(message: String) {
        binding.txtError.text       = message
        binding.txtError.visibility = View.VISIBLE
    }
}
