/*
 * Handles two buttons of a schedule screen: mode 0 saves the chosen days and time, any other mode
 * resets both to defaults. Both paths write the same three preference keys, including a new random
 * value under pbabc.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import java.time.DayOfWeek;
import java.util.Calendar;
import java.util.Random;
import java.util.Set;

public final class ScheduleClickListener implements View.OnClickListener {
   public final byte mode;
   public final ScheduleFragment fragment;

   public ScheduleClickListener(ScheduleFragment fragment, byte mode) {
      this.mode = mode;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      switch (this.mode) {
         case 0:
            Set<String> days = this.fragment.daysSelector.getDaysOfWeek();
            // An empty selection is refused with a short toast and nothing is saved.
            if (days.isEmpty()) {
               Toast.makeText(this.fragment.X(), "Select at least one day of the week", 0).show();
            } else {
               Prefs.putStringSet("pbabd", days);
               // Only hour of day (11) and minute (12) are replaced, so the stored millis keep
               // today's date and the current seconds and milliseconds; 14:30 picked at 09:12:45
               // stores today at 14:30:45.
               Calendar time = Calendar.getInstance();
               time.set(11, this.fragment.timePicker.getHour());
               time.set(12, this.fragment.timePicker.getMinute());
               Prefs.putLong("pbabt", time.getTimeInMillis());
               // A fresh random int is stored on every save, with the value first and the key
               // second.
               Prefs.putInt(new Random().nextInt(), "pbabc");
               // Only the save path calls Y0; the reset path updates the pickers but skips it.
               this.fragment.Y0();
            }
            break;
         default:
            // Reset to every day at 03:00
            DaysSelector selector = this.fragment.daysSelector;
            // Adding all seven names onto the current selection leaves every day selected,
            // whatever was chosen before.
            selector.selectedDays.add(DayOfWeek.SUNDAY.toString());
            selector.selectedDays.add(DayOfWeek.MONDAY.toString());
            selector.selectedDays.add(DayOfWeek.TUESDAY.toString());
            selector.selectedDays.add(DayOfWeek.WEDNESDAY.toString());
            selector.selectedDays.add(DayOfWeek.THURSDAY.toString());
            selector.selectedDays.add(DayOfWeek.FRIDAY.toString());
            selector.selectedDays.add(DayOfWeek.SATURDAY.toString());
            Prefs.putStringSet("pbabd", selector.selectedDays);
            selector.refresh();
            Calendar defaultTime = Calendar.getInstance();
            defaultTime.set(11, 3);
            defaultTime.set(12, 0);
            Prefs.putLong("pbabt", defaultTime.getTimeInMillis());
            // Pickers are set after saving so the screen matches the stored 03:00.
            this.fragment.timePicker.setHour(3);
            this.fragment.timePicker.setMinute(0);
            Prefs.putInt(new Random().nextInt(), "pbabc");
      }
   }
}
