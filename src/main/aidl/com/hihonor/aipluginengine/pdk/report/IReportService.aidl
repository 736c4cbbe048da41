package com.hihonor.aipluginengine.pdk.report;

import com.hihonor.aipluginengine.pdk.report.OperationReportInfo;

interface IReportService {
    void onOperationReport(int eventId, in OperationReportInfo info);
}
