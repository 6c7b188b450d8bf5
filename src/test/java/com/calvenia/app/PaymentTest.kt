package com.calvenia.app

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import com.calvenia.app.ui.MainActivity
import com.calvenia.app.ui.payment.PaymentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PaymentTest : AppTest() {

    /** PaymentActivity as the main screen opens it for the Monthly plan. */
    private fun payment(planId: Int = 1): ActivityController<PaymentActivity> {
        // Signing in only when logged out lets a test call payment twice on one account.
        if (!prefs.isLoggedIn()) signIn()
        // Name, price and currency are fixed at Monthly, 499.0 and INR whatever planId is.
        val intent = Intent(app, PaymentActivity::class.java).putExtra("plan_id", planId).putExtra("plan_name", "Monthly")
            .putExtra("plan_price", 499.0).putExtra("plan_currency", "INR")
        return Robolectric.buildActivity(PaymentActivity::class.java, intent).setup()
    }

    private fun PaymentActivity.applyCoupon(code: String): String {
        text(R.id.etCoupon, code)
        findViewById<View>(R.id.btnApplyCoupon).performClick()
        // The block yields the status text only once its view is visible.
        return await { text(R.id.tvCouponStatus).takeIf { findViewById<View>(R.id.tvCouponStatus).visibility == View.VISIBLE } }
    }

    @Test
    fun planIdZeroClosesAsInvalid() {
        val screen = payment(planId = 0).get()
        assertTrue(screen.isFinishing)
        assertEquals("Invalid plan", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun emptyCouponMarksTheField() {
        val screen = payment().get()
        screen.findViewById<View>(R.id.btnApplyCoupon).performClick()
        assertEquals("Enter coupon code", screen.findViewById<EditText>(R.id.etCoupon).error)
    }

    @Test
    fun percentageAndFixedCouponsShowTheDiscountAndTotal() {
        val screen = payment().get()
        // Lowercase "save20" still applies, though the test server's coupon table is keyed SAVE20.
        assertEquals("Coupon applied!", screen.applyCoupon("save20"))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.discountRow).visibility)
        // 20% of 499 is 99.8, leaving 499 − 99.8 = 399.2; startsWith tolerates trailing digits in
        // the formatted discount.
        assertTrue(screen.text(R.id.tvDiscount).startsWith("-INR 99.8"))
        assertEquals("INR 399.2", screen.text(R.id.tvTotal))

        val fixed = payment().get()
        assertEquals("Coupon applied!", fixed.applyCoupon("FLAT100"))
        // A fixed 100 off 499 leaves 399.0.
        assertEquals("INR 399.0", fixed.text(R.id.tvTotal))
    }

    @Test
    fun anUnknownCouponShowsTheServersMessage() {
        val screen = payment().get()
        assertEquals("Invalid coupon code", screen.applyCoupon("NOPE"))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.discountRow).visibility)
        assertEquals("INR 499.0", screen.text(R.id.tvTotal))
    }

    @Test
    fun anUnreachableServerShowsAnError() {
        // Signing in first means payment() skips its own signIn, which would fail once the server
        // is down.
        signIn()
        server.stop()
        val screen = payment().get()
        assertEquals("Error validating coupon", screen.applyCoupon("SAVE20"))
    }

    @Test
    fun cashfreeMarksTheSubscriptionActiveAndOpensTheMainScreen() {
        val screen = payment().get()
        screen.findViewById<View>(R.id.btnCashfree).performClick()
        assertTrue(screen.findViewById<View>(R.id.btnCashfree).isSelected)
        val main = nextActivity()
        assertEquals(MainActivity::class.java.name, main.component?.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, main.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        assertTrue(prefs.isSubscriptionActive)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun paypalOpensTheApprovalAndTheReturnLinkCapturesOnceThePaymentIsMade() {
        val controller = payment()
        val screen = controller.get()
        screen.findViewById<View>(R.id.btnPayPal).performClick()
        assertTrue(screen.findViewById<View>(R.id.btnPayPal).isSelected)
        assertFalse(screen.findViewById<View>(R.id.btnCashfree).isSelected)
        val approval = nextActivity()
        assertEquals(Intent.ACTION_VIEW, approval.action)
        assertTrue(approval.hasExtra("android.support.customtabs.extra.SESSION"))
        // ORD1 because this is the first order placed on this server.
        assertEquals("${server.url}paypal-approve?token=PAYPAL_ORD1", approval.dataString)

        val back = Intent(Intent.ACTION_VIEW, Uri.parse("calvenia://payment")).addCategory(Intent.CATEGORY_BROWSABLE)
        // The return link must resolve to PaymentActivity for newIntent below to stand for a real
        // browser return.
        assertEquals(PaymentActivity::class.java.name, app.packageManager.resolveActivity(back, 0)?.activityInfo?.name)
        // Delivers the link to the already open activity as a new intent instead of starting
        // another one.
        controller.newIntent(back)
        assertEquals("Payment not completed", await { ShadowToast.getTextOfLatestToast()?.takeIf { it.startsWith("Payment") } })
        assertFalse(prefs.isSubscriptionActive)

        // Records that the account paid for plan 1, which is what lets capture succeed on the next
        // return.
        server.markPaid("ann@example.com", 1)
        controller.newIntent(back)
        assertEquals(MainActivity::class.java.name, nextActivity().component?.className)
        assertTrue(prefs.isSubscriptionActive)
    }
}
