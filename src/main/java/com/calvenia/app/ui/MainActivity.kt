package com.calvenia.app.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.calvenia.app.CalveNiaApp
import com.calvenia.app.R
import com.calvenia.app.data.api.ApiService
import com.calvenia.app.data.models.Plan
import com.calvenia.app.data.models.SubscriptionStatus
import com.calvenia.app.databinding.ActivityMainBinding
import com.calvenia.app.services.AutoClickService
import com.calvenia.app.services.BotService
import com.calvenia.app.services.ScreenCaptureService
import com.calvenia.app.ui.auth.LoginActivity
import com.calvenia.app.ui.payment.PaymentActivity
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    private val api   = ApiService.create()
    private val prefs by lazy { CalveNiaApp.instance.preferencesManager }

    // Bots that BotService reported as running ("relic", "market")
    private val runningBots = mutableSetOf<String>()

    private val botStatusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val bot = intent.getStringExtra("bot") ?: return
            when {
                intent.getBooleanExtra("running", false) -> runningBots.add(bot)
                bot == "all" -> runningBots.clear()
                else -> runningBots.remove(bot)
            }
            updateStartButton()
        }
    }

    // The user's consent to capture the screen, which the bots need to see it
    private val screenCaptureConsent = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        if (result.resultCode == RESULT_OK && data != null) startBots(result.resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val user = prefs.user
        binding.txtUserName.text  = user?.name
        binding.txtUserEmail.text = user?.email

        binding.cardSubscription.setOnClickListener { showPlans() }
        binding.btnAccessibility.setOnClickListener { startActivity(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)) }
        binding.btnOverlay.setOnClickListener {
            startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")))
        }
        binding.btnSettings.setOnClickListener { showSettings() }
        binding.btnStartBot.setOnClickListener { onStartBotClicked() }
        binding.btnLogout.setOnClickListener { logout() }
        updateStartButton()

        val filter = IntentFilter(BotService.BROADCAST_BOT_STATUS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(botStatusReceiver, filter, RECEIVER_NOT_EXPORTED)
        else registerReceiver(botStatusReceiver, filter)
    }

    override fun onResume() {
        super.onResume()
        showPermission(binding.txtAccessibilityStatus, binding.iconAccessibility, R.string.accessibility_permission,
            AutoClickService.instance != null)
        showPermission(binding.txtOverlayStatus, binding.iconOverlay, R.string.overlay_permission,
            Settings.canDrawOverlays(this))
        loadSubscription()
    }

    override fun onDestroy() {
        unregisterReceiver(botStatusReceiver)
        super.onDestroy()
    }

    private fun showPermission(status: TextView, icon: ImageView, title: Int, granted: Boolean) {
        status.text = "${getString(title)}: ${getString(if (granted) R.string.active else R.string.grant_permission)}"
        icon.setColorFilter(getColor(if (granted) R.color.success else R.color.error))
    }

    private fun loadSubscription() {
        lifecycleScope.launch {
            try {
                val resp   = api.getSubscriptionStatus(prefs.getAuthHeader())
                val status = resp.body()?.takeIf { resp.isSuccessful && it.success }?.data ?: return@launch
                prefs.isSubscriptionActive = status.isActive
                prefs.subscriptionEndDate  = status.endDate
                showSubscription(status)
            } catch (e: Exception) {
                // Offline: the stored subscription state stays in force
            }
        }
    }

    private fun showSubscription(status: SubscriptionStatus) {
        binding.txtSubscriptionStatus.setText(if (status.isActive) R.string.active else R.string.inactive)
        binding.txtSubscriptionStatus.setTextColor(getColor(if (status.isActive) R.color.success else R.color.error))
        binding.txtSubscriptionPlan.text = status.planName ?: getString(R.string.subscribe)
        binding.txtSubscriptionDays.text = getString(R.string.days_remaining, status.daysRemaining)
    }

    private fun showPlans() {
        lifecycleScope.launch {
            try {
                val resp  = api.getPlans()
                val body  = resp.body()
                val plans = body?.data
                if (!resp.isSuccessful || body?.success != true || plans.isNullOrEmpty()) {
                    toast(body?.message ?: "No plans available"); return@launch
                }
                AlertDialog.Builder(this@MainActivity)
                    .setTitle(R.string.subscription)
                    .setItems(plans.map { "${it.name} - ${it.currency} ${it.price} (${it.durationDays} days)" }.toTypedArray()) { _, which ->
                        openPayment(plans[which])
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .show()
            } catch (e: Exception) {
                toast("Error: ${e.message}")
            }
        }
    }

    private fun openPayment(plan: Plan) {
        startActivity(Intent(this, PaymentActivity::class.java)
            .putExtra("plan_id", plan.id)
            .putExtra("plan_name", plan.name)
            .putExtra("plan_price", plan.price)
            .putExtra("plan_currency", plan.currency))
    }

    private fun showSettings() {
        val enabled = booleanArrayOf(prefs.relicBotEnabled, prefs.marketBotEnabled)
        AlertDialog.Builder(this)
            .setMultiChoiceItems(arrayOf(getString(R.string.relic_bot), getString(R.string.market_bot)), enabled) { _, which, checked ->
                enabled[which] = checked
            }
            .setPositiveButton(R.string.save) { _, _ ->
                prefs.relicBotEnabled  = enabled[0]
                prefs.marketBotEnabled = enabled[1]
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun onStartBotClicked() {
        when {
            runningBots.isNotEmpty() -> {
                startService(botIntent(BotService.ACTION_STOP_ALL))
                stopService(Intent(this, ScreenCaptureService::class.java))
            }
            !prefs.isSubscriptionActive -> showPlans()
            !prefs.relicBotEnabled && !prefs.marketBotEnabled -> showSettings()
            else -> screenCaptureConsent.launch(
                getSystemService(MediaProjectionManager::class.java).createScreenCaptureIntent())
        }
    }

    private fun startBots(resultCode: Int, data: Intent) {
        ContextCompat.startForegroundService(this, Intent(this, ScreenCaptureService::class.java)
            .putExtra(ScreenCaptureService.EXTRA_RESULT_CODE, resultCode)
            .putExtra(ScreenCaptureService.EXTRA_RESULT_DATA, data))
        if (prefs.relicBotEnabled) ContextCompat.startForegroundService(this, botIntent(BotService.ACTION_START_RELIC))
        if (prefs.marketBotEnabled) ContextCompat.startForegroundService(this, botIntent(BotService.ACTION_START_MARKET))
    }

    private fun botIntent(action: String) = Intent(this, BotService::class.java).setAction(action)

    private fun updateStartButton() {
        binding.btnStartBot.setText(if (runningBots.isEmpty()) R.string.start_bot else R.string.stop_bot)
    }

    private fun logout() {
        prefs.clearAll()
        startActivity(Intent(this, LoginActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        })
        finish()
    }

    private fun toast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
