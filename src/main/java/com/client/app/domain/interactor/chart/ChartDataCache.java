package com.client.app.domain.interactor.chart;

import java.util.HashMap;
import java.util.List;

/** Chart points already loaded, by coin, period, value and currency; pull to refresh clears it. */
public class ChartDataCache extends HashMap<String, List<?>> {
}
