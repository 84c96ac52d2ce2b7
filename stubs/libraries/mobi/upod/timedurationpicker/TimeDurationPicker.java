// Stand-in for TimeDurationPicker (mobi.upod:time-duration-picker), which is not served here: only the members the
// app calls.
// Number pickers for hours, minutes and seconds (the units chosen show); the duration is in milliseconds.
package mobi.upod.timedurationpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Locale;

/**
 * Keeps the duration only in the three NumberPickers: getDuration() adds up the shown units in
 * milliseconds, and setDuration() splits a value back into them, capping the largest shown unit at
 * its picker's maximum. setTimeUnits() therefore reads the duration before it hides any unit and
 * writes it back afterwards; for example, 3,725,000 ms in MM_SS shows as 62 minutes 5 seconds.
 */
public class TimeDurationPicker extends LinearLayout {

    public static final int HH_MM_SS = 0;
    public static final int HH_MM = 1;
    public static final int MM_SS = 2;

    private final NumberPicker hours;
    private final NumberPicker minutes;
    private final NumberPicker seconds;
    private final TextView hoursLabel;
    private final TextView secondsLabel;
    private int timeUnits = HH_MM_SS;

    public TimeDurationPicker(Context context) {
        this(context, null);
    }

    public TimeDurationPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        hours = addPicker(99);
        hoursLabel = addLabel("h");
        minutes = addPicker(59);
        addLabel("m");
        seconds = addPicker(59);
        secondsLabel = addLabel("s");
        setTimeUnits(HH_MM_SS);
    }

    /** HH_MM_SS, HH_MM or MM_SS; a unit that is not shown counts as zero. */
    public void setTimeUnits(int timeUnits) {
        long duration = getDuration();
        this.timeUnits = timeUnits;
        boolean showHours = timeUnits != MM_SS;
        boolean showSeconds = timeUnits != HH_MM;
        hours.setVisibility(showHours ? VISIBLE : GONE);
        hoursLabel.setVisibility(showHours ? VISIBLE : GONE);
        seconds.setVisibility(showSeconds ? VISIBLE : GONE);
        secondsLabel.setVisibility(showSeconds ? VISIBLE : GONE);
        minutes.setMaxValue(showHours ? 59 : 99);
        setDuration(duration);
    }

    /** The duration shown, in milliseconds. */
    public long getDuration() {
        long total = minutes.getValue() * 60L;
        if (timeUnits != MM_SS) {
            total += hours.getValue() * 3600L;
        }
        if (timeUnits != HH_MM) {
            total += seconds.getValue();
        }
        return total * 1000;
    }

    public void setDuration(long millis) {
        long totalSeconds = Math.max(0, millis) / 1000;
        if (timeUnits == MM_SS) {
            hours.setValue(0);
            minutes.setValue((int) Math.min(minutes.getMaxValue(), totalSeconds / 60));
        } else {
            hours.setValue((int) Math.min(hours.getMaxValue(), totalSeconds / 3600));
            minutes.setValue((int) (totalSeconds / 60 % 60));
        }
        seconds.setValue(timeUnits == HH_MM ? 0 : (int) (totalSeconds % 60));
    }

    private NumberPicker addPicker(int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setFormatter(value -> String.format(Locale.ROOT, "%02d", value));
        addView(picker);
        return picker;
    }

    private TextView addLabel(String text) {
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setPadding(8, 0, 16, 0);
        addView(label);
        return label;
    }
}
