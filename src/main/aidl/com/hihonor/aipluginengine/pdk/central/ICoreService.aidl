package com.hihonor.aipluginengine.pdk.central;

interface ICoreService {
    IBinder getReportCoreBinder();

    IBinder getSplitBinder(int splitId);
}
