/*
 * Deprecated settings model that keeps intensity, sensitivity, delay minutes and delay times as
 * small indices. Each index maps to an actual value through a fixed five-entry table. The int
 * setters store the indices. The boolean overloads of setDelayMins and setDelayTimes set separate
 * on/off flags instead, so the argument type decides which field changes.
 */
package com.drasara.fatbird.entity;

import java.io.Serializable;

@Deprecated
public class DeviceModle1 implements Serializable {
    public static final int CLOSE = -1;
    public static final int DEFAULTINTENSITY = 4;
    public static final int DEFAULTSENSITIVITY = 4;
    public static final int DEFAULTDELAYMINS = 0;
    public static final int DEFAULTDELAYTIMES = 0;
    private int id;
    private int intensity;
    private int[] intensityArray = {2, 3, 4, 5, 6};
    private int sensitivity;
    private int[] sensitivityArray = {1, 2, 3, 4, 5};
    private int delayMins;
    private int[] delayMinsArray = {0, 15, 30, 45, 60};
    private int delayTimes;
    private int[] delayTimesArray = {0, 10, 20, 50, 100};
    private boolean change;
    private boolean isclose;
    private boolean isDelayMins;
    private boolean isDelayTimes;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIntensity() {
        return intensity;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    /**
     * The index is the argument, not the intensity field. Indices 0 to 4 give 2 to 6, for example
     * 2 gives 4. Any other index throws ArrayIndexOutOfBoundsException.
     */
    public int getIntensityValue(int intensity) {
        return intensityArray[intensity];
    }

    public int getSensitivity() {
        return sensitivity;
    }

    /**
     * Indices 0 to 4 map to 1 to 5, and an index outside that range makes the array lookup throw.
     */
    public int getSensitivityValue(int sensitivity) {
        return sensitivityArray[sensitivity];
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public int getDelayTimes() {
        return delayTimes;
    }

    /**
     * A negative count is written back to the field as 0 before the lookup. Indices 0 to 4 give 0,
     * 10, 20, 50 or 100, for example 3 gives 50. An index of 5 or more throws.
     */
    public int getDelayTimesValue() {
        if (delayTimes < 1)
            delayTimes = 0;
        return delayTimesArray[delayTimes];
    }

    public void setDelayTimes(int delayTimes) {
        this.delayTimes = delayTimes;
    }

    public int getDelayMins() {
        return delayMins;
    }

    /**
     * Unlike getDelayTimesValue, this does no clamping. Indices 0 to 4 give 0, 15, 30, 45 or 60,
     * and a negative index throws.
     */
    public int getDelayMinsValue() {
        return delayMinsArray[delayMins];
    }

    public void setDelayMins(int delayMins) {
        this.delayMins = delayMins;
    }

    public boolean isChange() {
        return change;
    }

    public void setChange(boolean change) {
        this.change = change;
    }

    public boolean isDelayMins() {
        return isDelayMins;
    }

    /**
     * This boolean overload sets the isDelayMins flag, not the delayMins index. So setDelayMins(1)
     * and setDelayMins(true) change different fields; setDelayTimes works the same way.
     */
    public void setDelayMins(boolean delayMins) {
        isDelayMins = delayMins;
    }

    public boolean isDelayTimes() {
        return isDelayTimes;
    }

    public void setDelayTimes(boolean delayTimes) {
        isDelayTimes = delayTimes;
    }

    public boolean isclose() {
        return isclose;
    }

    public void setIsclose(boolean isclose) {
        this.isclose = isclose;
    }
}
