/*
 * Robolectric tests of the purchase screen. One builds PurchaseViewModel against a device with no
 * billing store, lets queued main-thread work finish, and expects the connection-error text, no
 * products and pro still locked. The other feeds two plans into BillingProductMapper and checks
 * the yearly savings text. Plans are built as real ProductDetails from JSON through reflection.
 */
package app.purchase

import testing.drainMainLooper
import org.junit.After

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.billing2.BillingProductMapper
import app.billing3.BillingConnector
import app.chat3.UiText
import app.chatui.AppIntentHelper
import app.cleanup.RemoteConfigFetcher
import app.preferences.GeneralDataStore2
import app.preferences.InterstitialSettings
import app.resources.StringResources
import com.android.billingclient.api.ProductDetails
import com.taldelia.nobluetick.core.shared.data.dataSource.GeneralDataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PurchaseViewModelTest {
    @After
    fun drainQueuedWork() = drainMainLooper()


    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun withNoStoreTheScreenShowsTheConnectionErrorAndProStaysLocked() = runBlocking {
        // Real collaborators are used throughout, so the billing connection truly fails on the
        // test device.
        val viewModel = PurchaseViewModel(
            BillingProductMapper(context),
            GeneralDataStore(context),
            BillingConnector(context),
            AppIntentHelper(context, RemoteConfigFetcher(InterstitialSettings(context)))
        )
        // The billing connection attempt and its failure report run on the main looper, so it is
        // idled before the state is read.
        shadowOf(Looper.getMainLooper()).idle()

        // Both sides are turned into strings with the same context, so the check compares the
        // shown text, not UiText identity.
        assertEquals(
            UiText.FormattedLogMessage(StringResources.billingConnectionError).asString(context),
            viewModel.purchaseStatus.value?.asString(context)
        )
        assertTrue(viewModel.productDetails.value.isEmpty())
        // The unlimited flag is read from a fresh GeneralDataStore2, which sees the same stored
        // value the app would.
        assertFalse(GeneralDataStore2(context).unlimitedFlow().first())
    }

    @Test
    fun yearlySavingsTextShowsThePercentageSaved() {
        val mapper = BillingProductMapper(context)
        // Prices are in micros: 10_000_000 is 10 a month and 90_000_000 is 90 a year.
        val text = mapper.formatYearlySavings(plan("nobluetick_monthly_0d_trial", 10_000_000), plan("nobluetick_yearly_0d_trial", 90_000_000))
        // 90 a year is 7.5 a month: a quarter of the monthly price of 10 is saved.
        assertTrue(text, text.endsWith("save 25%"))
    }

    /**
     * Builds a one-offer subscription plan whose single pricing phase carries the given micros in
     * EUR, monthly billing period.
     */
    private fun plan(id: String, micros: Long): ProductDetails {
        val json = """{"productId":"$id","type":"subs","title":"t","name":"n","description":"d",
            "subscriptionOfferDetails":[{"offerIdToken":"tok","basePlanId":"b","offerTags":[],
            "pricingPhases":[{"priceAmountMicros":$micros,"priceCurrencyCode":"EUR","formattedPrice":"x",
            "billingPeriod":"P1M","recurrenceMode":1,"billingCycleCount":0}]}]}"""
        // The constructor is made accessible before the call, because the JSON-taking constructor
        // is not public.
        return ProductDetails::class.java.getDeclaredConstructor(String::class.java)
            .apply { isAccessible = true }.newInstance(json)
    }
}
