package com.hihonor.aipluginengine.pdk.report;

parcelable OperationReportInfo;
