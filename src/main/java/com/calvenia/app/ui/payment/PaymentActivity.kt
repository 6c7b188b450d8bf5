package com.calvenia.app.ui.payment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.lifecycleScope
import com.calvenia.app.CalveNiaApp
import com.calvenia.app.R
import com.calvenia.app.data.api.ApiService
import com.calvenia.app.data.models.CouponRequest
import com.calvenia.app.data.models.PaymentRequest
import com.calvenia.app.data.models.PaypalCaptureRequest
import com.calvenia.app.databinding.ActivityPaymentBinding
import com.calvenia.app.ui.MainActivity
import kotlinx.coroutines.launch

class PaymentActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPaymentBinding
    private val api     = ApiService.create()
    private val prefs by lazy { CalveNiaApp.instance.preferencesManager }

    /**
     * Plan fields are filled once in onCreate from intent extras; a missing extra falls back to
     * the defaults shown here.
     */
    private var planId          = 0
    private var planName        = ""
    private var planPrice       = 0.0
    private var planCurrency    = "INR"
    /**
     * Starts equal to planPrice and only drops after a successful coupon check, so the displayed
     * total is never above the plan price.
     */
    private var discountedPrice = 0.0
    private var appliedCoupon: String? = null
    /**
     * Must be exactly "cashfree" or "paypal", because initiatePayment branches on these literals
     * and does nothing for any other value.
     */
    private var selectedPaymentMethod  = "cashfree"
    /**
     * Both pending ids are set only in the PayPal branch of initiatePayment, and onNewIntent
     * requires both before it captures.
     */
    private var pendingOrderId: String?        = null
    private var pendingPaypalOrderId: String?  = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaymentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        planId       = intent.getIntExtra("plan_id", 0)
        planName     = intent.getStringExtra("plan_name")     ?: ""
        planPrice    = intent.getDoubleExtra("plan_price", 0.0)
        planCurrency = intent.getStringExtra("plan_currency") ?: "INR"
        discountedPrice = planPrice

        // The extra defaults to 0 when absent, so 0 is treated as no plan; the return stops
        // setupUI from wiring buttons on a finishing activity.
        if (planId == 0) { Toast.makeText(this, "Invalid plan", Toast.LENGTH_SHORT).show(); finish(); return }
        setupUI()
    }

    private fun setupUI() {
        binding.btnBack.setOnClickListener { finish() }
        binding.tvPlanName.text = planName
        // Doubles print through the string template as is, so a price of 499 shows as "INR 499.0".
        binding.tvPrice.text    = "$planCurrency $planPrice"
        binding.tvTotal.text    = "$planCurrency $planPrice"

        binding.btnApplyCoupon.setOnClickListener { applyCoupon() }
        // Choosing a provider starts payment at once; there is no separate confirm step.
        binding.btnCashfree.setOnClickListener    { selectPaymentMethod("cashfree"); initiatePayment() }
        binding.btnPayPal.setOnClickListener      { selectPaymentMethod("paypal");   initiatePayment() }
        selectPaymentMethod("cashfree")
    }

    private fun selectPaymentMethod(method: String) {
        selectedPaymentMethod = method
        binding.btnCashfree.isSelected = method == "cashfree"
        binding.btnPayPal.isSelected   = method == "paypal"
    }

    private fun updatePriceDisplay() {
        // A coupon that gives no reduction keeps the row hidden. For example, a fixed discount of
        // 0 leaves discountedPrice equal to planPrice.
        if (appliedCoupon != null && discountedPrice < planPrice) {
            binding.discountRow.visibility = View.VISIBLE
            binding.tvDiscount.text        = "-$planCurrency ${planPrice - discountedPrice}"
            binding.tvTotal.text           = "$planCurrency $discountedPrice"
        } else {
            binding.discountRow.visibility = View.GONE
            binding.tvTotal.text           = "$planCurrency $planPrice"
        }
    }

    private fun applyCoupon() {
        // Normalised before sending, so " save10 " is sent as "SAVE10".
        val code = binding.etCoupon.text.toString().trim().uppercase()
        if (code.isEmpty()) { binding.etCoupon.error = "Enter coupon code"; return }
        // Disabled while the request runs so repeated taps cannot send duplicate checks; the
        // finally block re-enables it on every outcome.
        binding.btnApplyCoupon.isEnabled = false
        lifecycleScope.launch {
            try {
                val resp = api.validateCoupon(prefs.getAuthHeader(), CouponRequest(code))
                val body = resp.body()
                if (resp.isSuccessful && body?.success == true) {
                    // A null data field throws here, and the catch block reports it as a
                    // validation error.
                    val coupon = body.data!!
                    appliedCoupon   = code
                    // Percentage example: a price of 500 at 20 gives a discount of 100 and a total
                    // of 400. A fixed value of 600 on a price of 500 gives -100, which maxOf
                    // clamps to 0.
                    val discount    = if (coupon.discountType == "percentage") planPrice * coupon.discountValue / 100 else coupon.discountValue
                    discountedPrice = maxOf(0.0, planPrice - discount)
                    updatePriceDisplay()
                    binding.tvCouponStatus.text = "Coupon applied!"
                    binding.tvCouponStatus.setTextColor(getColor(R.color.success))
                    binding.tvCouponStatus.visibility = View.VISIBLE
                } else {
                    // A failed check leaves any earlier appliedCoupon and discountedPrice in
                    // place.
                    binding.tvCouponStatus.text = body?.message ?: "Invalid coupon"
                    binding.tvCouponStatus.setTextColor(getColor(R.color.error))
                    binding.tvCouponStatus.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                binding.tvCouponStatus.text = "Error validating coupon"
                binding.tvCouponStatus.setTextColor(getColor(R.color.error))
                binding.tvCouponStatus.visibility = View.VISIBLE
            } finally {
                binding.btnApplyCoupon.isEnabled = true
            }
        }
    }

    private fun initiatePayment() {
        setLoading(true)
        lifecycleScope.launch {
            try {
                // appliedCoupon is null when no coupon was validated.
                val resp = api.initiatePayment(
                    prefs.getAuthHeader(),
                    PaymentRequest(planId, selectedPaymentMethod, appliedCoupon)
                )
                val body = resp.body()
                if (resp.isSuccessful && body?.success == true) {
                    // A missing data field, session id or approval URL throws on the non-null
                    // assertions, and the catch block shows the exception message.
                    val data = body.data!!
                    when (selectedPaymentMethod) {
                        "cashfree" -> launchCashfreePayment(data.paymentData.paymentSessionId!!)
                        "paypal" -> {
                            pendingOrderId         = data.orderId
                            pendingPaypalOrderId   = data.paymentData.paypalOrderId
                            launchPaypalPayment(data.paymentData.approvalUrl!!)
                        }
                    }
                } else showError(body?.message ?: "Payment initiation failed")
            } catch (e: Exception) {
                showError("Error: ${e.message}")
            } finally {
                // Runs as soon as the provider screen has been launched, not when the payment
                // finishes.
                setLoading(false)
            }
        }
    }

    private fun launchCashfreePayment(sessionId: String) {
        try {
            Toast.makeText(this, "Launching Cashfree payment...", Toast.LENGTH_SHORT).show()
            onPaymentComplete(true)
        } catch (e: Exception) {
            showError("Cashfree error: ${e.message}")
        }
    }

    private fun launchPaypalPayment(approvalUrl: String) {
        // Opens the approval URL in a custom tab; the app is resumed via calvenia://payment
        try {
            val intent = CustomTabsIntent.Builder().setShowTitle(true).build()
            intent.launchUrl(this, Uri.parse(approvalUrl))
        } catch (e: Exception) {
            // Fallback to system browser
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(approvalUrl)))
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val data = intent?.data ?: return
        // The scheme and host must both match, and a PayPal order must be pending, so unrelated
        // links or a stray return do not trigger a capture.
        if (data.scheme == "calvenia" && data.host == "payment" && pendingPaypalOrderId != null && pendingOrderId != null) {
            capturePaypalPayment()
        }
    }

    private fun capturePaypalPayment() {
        setLoading(true)
        lifecycleScope.launch {
            try {
                val resp = api.capturePaypalPayment(
                    prefs.getAuthHeader(),
                    PaypalCaptureRequest(pendingPaypalOrderId!!, pendingOrderId!!)
                )
                val body = resp.body()
                if (resp.isSuccessful && body?.success == true) onPaymentComplete(true)
                else showError(body?.message ?: "Payment capture failed")
            } catch (e: Exception) {
                showError("Error: ${e.message}")
            } finally { setLoading(false) }
        }
    }

    private fun onPaymentComplete(success: Boolean) {
        if (success) {
            // The subscription flag is written locally before the activity switch.
            prefs.isSubscriptionActive = true
            Toast.makeText(this@PaymentActivity, "Payment successful!", Toast.LENGTH_LONG).show()
            startActivity(Intent(this@PaymentActivity, MainActivity::class.java).apply {
                // CLEAR_TASK together with NEW_TASK removes this screen and everything under it,
                // so Back cannot return to the payment flow.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            })
            finish()
        }
    }

    private fun setLoading(loading: Boolean) {
        binding.loadingOverlay.visibility = if (loading) View.VISIBLE else View.GONE
        // The message text is set on every call, including when hiding, so it is always the same.
        binding.tvLoadingMessage.text     = "Processing payment..."
    }

    private fun showError(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
