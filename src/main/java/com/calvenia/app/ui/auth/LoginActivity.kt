package com.calvenia.app.ui.auth

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.calvenia.app.CalveNiaApp
import com.calvenia.app.data.api.ApiService
import com.calvenia.app.data.models.LoginRequest
import com.calvenia.app.databinding.ActivityLoginBinding
import com.calvenia.app.ui.MainActivity
import kotlinx.coroutines.launch

class LoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoginBinding
    private val api = ApiService.create()
    private val prefs by lazy { CalveNiaApp.instance.preferencesManager }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (prefs.isLoggedIn()) { openMain(); return }
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnLogin.setOnClickListener { login() }
        binding.txtRegister.setOnClickListener { startActivity(Intent(this, RegisterActivity::class.java)) }
    }

    private fun login() {
        val email    = binding.edtEmail.text.toString().trim()
        val password = binding.edtPassword.text.toString()
        if (email.isEmpty() || password.isEmpty()) { showError("Please enter email and password"); return }

        setLoading(true)
        lifecycleScope.launch {
            try {
                val resp = api.login(LoginRequest(email, password, prefs.deviceId))
                val body = resp.body()
                if (resp.isSuccessful && body?.success == true) {
                    prefs.authToken = body.data!!.token
                    prefs.user      = body.data.user
                    openMain()
                } else showError(body?.message ?: "Login failed")
            } catch (e: Exception) {
                showError("Error: ${e.message}")
            } finally {
                setLoading(false)
            }
        }
    }

    private fun openMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    private fun setLoading(loading: Boolean) {
        binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        binding.btnLogin.isEnabled     = !loading
        if (loading) binding.txtError.visibility = View.GONE
    }

    private fun showError(message: String) {
        binding.txtError.text       = message
        binding.txtError.visibility = View.VISIBLE
    }
}
