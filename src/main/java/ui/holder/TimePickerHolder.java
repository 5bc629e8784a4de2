/*
 * Turns the picker pair into a 24-hour time chooser with hours 0 to 23 and minutes 0 to 59,
 * starting at 20:00; the getters return the picked hour and minute.
 */
package ui.holder;

import android.view.View;

public class TimePickerHolder extends PickerHolder{
    public TimePickerHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // 设置小时属性
        this.hourPicker.setMinValue(0);
        this.hourPicker.setMaxValue(23);

        // 设置分钟属性
        this.minutePicker.setMinValue(0);
        this.minutePicker.setMaxValue(59);
        hourPicker.setValue(20);
        minutePicker.setValue(0);
    }
    public int getHour(){
       return hourPicker.getValue();
    }
    public int getMinute(){
        return minutePicker.getValue();
    }
}
