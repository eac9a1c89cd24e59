/*
 * Builds a debug screen driven by a presenter. For each value the presenter asks about, the
 * activity adds a title, the real value and an editor to containerView, and returns an Observable
 * of MaybeValue edits. Text fields parse what is typed. Tap-to-choose rows feed a PublishRelay
 * from a popup list, from a date dialog followed by a time dialog, or from a long click, and then
 * redisplay whatever the relay emits. A MaybeValue holding null means "use the real value". The
 * presenter attaches after the layout is inflated in onCreate and detaches in onDestroy.
 */
package com.evtetra.tunemoji.feature.debug

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.evtetra.tunemoji.R
import com.evtetra.tunemoji.extension.addPaddingTop
import com.evtetra.tunemoji.extension.getColorFromTheme
import com.evtetra.tunemoji.feature.ActivityStarter
import com.evtetra.tunemoji.feature.BaseActivity
import com.evtetra.tunemoji.model.Environment
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.view.longClicks
import com.jakewharton.rxbinding2.widget.textChanges
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_debug.*
import java.util.Calendar
import java.util.Date

class DebugActivity : BaseActivity(), DebugPresenter.View {
    /**
     * Created on first access, which is the attach call in onCreate.
     */
    private val presenter by lazy { provideDebugPresenter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug)

        // attach runs after setContentView, so any view method the presenter calls during attach
        // finds containerView and saveButton already inflated.
        presenter.attach(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        presenter.detach(this)
    }

    override fun saves(): Observable<Unit> {
        return saveButton.clicks()
    }

    override fun close() {
        finish()
    }

    override fun bucketChanges(bucket: DebugPresenter.DebugValue<Int>): Observable<DebugPresenter.MaybeValue<Int>>
            = showIntValue(bucket)

    override fun localeCodeChanges(localeCode: DebugPresenter.DebugValue<String>): Observable<DebugPresenter.MaybeValue<String>>
            = showStringValue(localeCode)

    override fun dateTimeChanges(dateTime: DebugPresenter.DebugValue<out Date>): Observable<DebugPresenter.MaybeValue<Date>>
            = showDateValue(dateTime)

    private fun showIntValue(debugValue: DebugPresenter.DebugValue<Int>): Observable<DebugPresenter.MaybeValue<Int>> {
        // Each view is inserted at childCount - 1, just before the container's last child, so that
        // child stays at the bottom and rows keep call order. With one child present, the title
        // goes to index 0, the real value to 1 and the editor to 2, and the original child ends at
        // index 3.
        containerView.addView(createTitleTextView(debugValue.title), containerView.childCount - 1)
        containerView.addView(createRealValueTextView(debugValue.realValue.toString()), containerView.childCount - 1)
        val editText = createEditText(debugValue.debugValue?.toString())
        containerView.addView(editText, containerView.childCount - 1)
        // skipInitialValue drops the text emitted on subscription, so a prefilled debug value is
        // not echoed back as an edit. Text that fails to parse becomes MaybeValue(null): "42"
        // gives 42, while "" or "4x" fall back to the real value.
        return editText.textChanges()
                .skipInitialValue()
                .map {
                    DebugPresenter.MaybeValue(try {
                        it.toString().toInt()
                    } catch(e: Exception) {
                        null
                    })
                }
    }

    private fun showLongValue(debugValue: DebugPresenter.DebugValue<Long>): Observable<DebugPresenter.MaybeValue<Long>> {
        containerView.addView(createTitleTextView(debugValue.title), containerView.childCount - 1)
        containerView.addView(createRealValueTextView(debugValue.realValue.toString()), containerView.childCount - 1)
        val editText = createEditText(debugValue.debugValue?.toString())
        containerView.addView(editText, containerView.childCount - 1)
        // Parses like showIntValue but with toLong, so input outside Int range such as
        // "3000000000" still yields a value.
        return editText.textChanges()
                .skipInitialValue()
                .map {
                    DebugPresenter.MaybeValue(try {
                        it.toString().toLong()
                    } catch(e: Exception) {
                        null
                    })
                }
    }

    private fun showStringValue(debugValue: DebugPresenter.DebugValue<String>): Observable<DebugPresenter.MaybeValue<String>> {
        containerView.addView(createTitleTextView(debugValue.title), containerView.childCount - 1)
        containerView.addView(createRealValueTextView(debugValue.realValue), containerView.childCount - 1)
        val editText = createEditText(debugValue.debugValue)
        containerView.addView(editText, containerView.childCount - 1)
        return editText.textChanges()
                .skipInitialValue()
                .map { DebugPresenter.MaybeValue(if (it.isBlank()) null else it.toString()) }
    }

    private fun showBooleanValue(debugValue: DebugPresenter.DebugValue<Boolean>): Observable<DebugPresenter.MaybeValue<Boolean>> {
        containerView.addView(createTitleTextView(debugValue.title), containerView.childCount - 1)
        containerView.addView(createRealValueTextView(debugValue.realValue.toString()), containerView.childCount - 1)
        val textView = createTextView(debugValue.debugValue?.toString())
        containerView.addView(textView, containerView.childCount - 1)
        val relay = PublishRelay.create<DebugPresenter.MaybeValue<Boolean>>()

        textView.clicks().subscribe {
            // Popup indexes map as follows: 0 gives true, 1 gives false, and 2 ("real value")
            // gives MaybeValue(null).
            showPopup(textView, listOf("true", "false", "real value"), relay) {
                when (it) {
                    0 -> DebugPresenter.MaybeValue(true)
                    1 -> DebugPresenter.MaybeValue(false)
                    else -> DebugPresenter.MaybeValue<Boolean>(null)
                }
            }
        }

        // The row text is refreshed inside doOnNext, so it changes only while the returned
        // Observable is subscribed. A null choice clears the text, and the "Using real value" hint
        // shows again.
        return relay.doOnNext { textView.text = it.maybe?.toString() }
    }

    private fun showDateValue(debugValue: DebugPresenter.DebugValue<out Date>): Observable<DebugPresenter.MaybeValue<Date>> {
        // The flags combine so the formatted text shows date, year and time of day together.
        val dateFlags = DateUtils.FORMAT_SHOW_TIME or
                DateUtils.FORMAT_SHOW_YEAR or
                DateUtils.FORMAT_SHOW_DATE
        containerView.addView(createTitleTextView(debugValue.title), containerView.childCount - 1)
        // The real value uses Date.toString while the debug value uses DateUtils with dateFlags,
        // so the same instant can read differently in the two rows.
        containerView.addView(createRealValueTextView(debugValue.realValue.toString()), containerView.childCount - 1)
        val textView = createTextView(debugValue.debugValue?.let {
            DateUtils.formatDateTime(this, it.time, dateFlags)
        })
        containerView.addView(textView, containerView.childCount - 1)
        val relay = PublishRelay.create<DebugPresenter.MaybeValue<Date>>()

        // A long click clears the debug value so the real value is used again
        textView.longClicks().subscribe {
            relay.accept(DebugPresenter.MaybeValue(null))
        }

        // A short click opens the date dialog, which then opens the time dialog. Only the time
        // dialog emits to the relay.
        textView.clicks().subscribe { showDateTimePicker(relay) }

        return relay.doOnNext { textView.text = it.maybe?.let { DateUtils.formatDateTime(this, it.time, dateFlags) } }
    }

    private inline fun <reified T : Enum<T>> showEnumValue(debugValue: DebugPresenter.DebugValue<out T>): Observable<DebugPresenter.MaybeValue<T>> {
        containerView.addView(createTitleTextView(debugValue.title), containerView.childCount - 1)
        containerView.addView(createRealValueTextView(debugValue.realValue.name), containerView.childCount - 1)
        val textView = createTextView(debugValue.debugValue?.toString())
        containerView.addView(textView, containerView.childCount - 1)
        val relay = PublishRelay.create<DebugPresenter.MaybeValue<T>>()

        textView.clicks().subscribe {
            // Items are every constant name plus a trailing "use real value" entry. getOrNull
            // returns null for that last index; with three constants, index 3 yields
            // MaybeValue(null).
            showPopup(textView, enumValues<T>().map { it.name } + "use real value", relay) { DebugPresenter.MaybeValue(enumValues<T>().getOrNull(it)) }
        }

        return relay.doOnNext { textView.text = it.maybe?.toString() }
    }

    private fun createTitleTextView(title: String) = TextView(this).apply {
        setText(title)
        setTextColor(getColorFromTheme(android.R.attr.textColorSecondary))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        // Top padding separates each row group from the editor above it.
        addPaddingTop(resources.getDimensionPixelSize(R.dimen.grid_4x))
    }

    private fun createRealValueTextView(realValue: String) = TextView(this).apply {
        setText(realValue)
        setTextColor(getColorFromTheme(android.R.attr.textColorPrimary))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
    }

    private fun createEditText(debugValue: String?) = EditText(this).apply {
        // A null debug value leaves the field empty, so the hint is shown instead.
        setText(debugValue?.let { Editable.Factory.getInstance().newEditable(it) })
        hint = "Using real value"
        setTextColor(getColorFromTheme(android.R.attr.textColorPrimary))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
    }

    private fun createTextView(debugValue: String?) = TextView(this).apply {
        setText(debugValue)
        hint = "Using real value"
        setTextColor(getColorFromTheme(android.R.attr.textColorPrimary))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
    }

    /**
     * Builds a fresh modal list popup anchored to the clicked view. The tapped index goes through
     * map, and the result is pushed into itemRelay.
     */
    private fun <T> showPopup(anchorView: View, items: List<String>, itemRelay: Relay<T>, map: (Int) -> T) {
        val listPopupWindow = ListPopupWindow(this)
        listPopupWindow.setAdapter(PopupAdapter(this, items))
        listPopupWindow.anchorView = anchorView
        // The width is read from the anchor at click time, after layout, so the list matches the
        // row's width.
        listPopupWindow.setContentWidth(anchorView.width)
        listPopupWindow.isModal = true
        // The mapped value is emitted before the popup is dismissed.
        listPopupWindow.setOnItemClickListener { _, _, idx, _ ->
            itemRelay.accept(map(idx))
            listPopupWindow.dismiss()
        }
        listPopupWindow.show()
    }

    private class PopupAdapter(context: Context, items: List<String>)
        : ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, android.R.id.text1, items) {
        /**
         * The color is resolved once per adapter. getView reapplies it to every row, including
         * recycled convertViews.
         */
        private val textColor = ContextCompat.getColor(context, R.color.text_primary_light)

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
                super.getView(position, convertView, parent).apply {
                    findViewById<TextView>(android.R.id.text1).setTextColor(textColor)
                }
    }

    private fun showDateTimePicker(relay: Relay<DebugPresenter.MaybeValue<Date>>) {
        DatePickerFragment().apply {
            this.relay = relay
            show(supportFragmentManager, "datePicker")
        }
    }

    class DatePickerFragment : DialogFragment(), DatePickerDialog.OnDateSetListener {
        /**
         * Set by showDateTimePicker before show, and passed on to TimePickerFragment.
         */
        lateinit var relay: Relay<DebugPresenter.MaybeValue<Date>>

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // The dialog opens on today's date.
            val c = Calendar.getInstance()
            val year = c.get(Calendar.YEAR)
            val month = c.get(Calendar.MONTH)
            val day = c.get(Calendar.DAY_OF_MONTH)

            return DatePickerDialog(activity!!, this, year, month, day)
        }

        override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
            // Returns without emitting when relay was never set, as happens with a fragment the
            // framework recreated through its no-arg constructor.
            if (!::relay.isInitialized) return
            // The Calendar starts at now, so only year, month and day are replaced. The current
            // hour, minute, seconds and milliseconds are carried into date.
            val c = Calendar.getInstance()
            c.set(Calendar.YEAR, year)
            c.set(Calendar.MONTH, month)
            c.set(Calendar.DAY_OF_MONTH, day)

            TimePickerFragment().apply {
                this.relay = this@DatePickerFragment.relay
                this.date = c.timeInMillis
                // Uses the host activity's fragment manager; activity!! throws if this fragment is
                // no longer attached.
                show(this@DatePickerFragment.activity!!.supportFragmentManager, "timePicker")
            }
        }
    }
    
    class TimePickerFragment : DialogFragment(), TimePickerDialog.OnTimeSetListener {
        lateinit var relay: Relay<DebugPresenter.MaybeValue<Date>>
        /**
         * Epoch milliseconds of the chosen day, set by DatePickerFragment; it stays 0 if never
         * set.
         */
        var date: Long = 0L
        
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // The dialog opens at the current hour and minute, not at the time of day held in
            // date.
            val c = Calendar.getInstance()
            val hour = c.get(Calendar.HOUR_OF_DAY)
            val minute = c.get(Calendar.MINUTE)

            return TimePickerDialog(activity, this, hour, minute, DateFormat.is24HourFormat(activity))
        }

        override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
            if (!::relay.isInitialized) return
            // Only hour and minute are overwritten. For example, a date picked at 14:07:33 on 5
            // March plus a choice of 09:30 gives 5 March 09:30:33, with the milliseconds
            // unchanged.
            val cal = Calendar.getInstance().apply {
                timeInMillis = date
                set(Calendar.HOUR_OF_DAY, hourOfDay)
                set(Calendar.MINUTE, minute)
            }

            relay.accept(DebugPresenter.MaybeValue(Date(cal.timeInMillis)))
        }
    }

    /**
     * Uses the same row layout and popup scheme as showEnumValue, fixed to Environment. The extra
     * last item maps to MaybeValue(null).
     */
    override fun environmentChanges(environment: DebugPresenter.DebugValue<out Environment>): Observable<DebugPresenter.MaybeValue<Environment>> {
        containerView.addView(createTitleTextView(environment.title), containerView.childCount - 1)
        containerView.addView(createRealValueTextView(environment.realValue.name), containerView.childCount - 1)
        val textView = createTextView(environment.debugValue?.toString())
        containerView.addView(textView, containerView.childCount - 1)
        val relay = PublishRelay.create<DebugPresenter.MaybeValue<Environment>>()

        textView.clicks().subscribe {
            showPopup(textView, Environment.values().map { it.name } + "use real value", relay) { DebugPresenter.MaybeValue(Environment.values().getOrNull(it)) }
        }

        return relay.doOnNext { textView.text = it.maybe?.toString() }
    }
}

/**
 * Opens the debug screen through ActivityStarter from any Context.
 */
fun startDebugActivity(context: Context) = ActivityStarter(context, DebugActivity::class).start()
