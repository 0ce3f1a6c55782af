package com.drasara.fatbird.entity;

/**
 * Settings of the DJ device. Its intensity is a level 0..8 (Stopper8AntiSnoreTestActivity) and is
 * sent as it is, as the sync chain does with getIntensityTestValue.
 */
public class DeviceModle_DJ extends DeviceModle {

    @Override
    public int getIntensityValue(int intensity) {
        return getIntensityTestValue(intensity);
    }
}
