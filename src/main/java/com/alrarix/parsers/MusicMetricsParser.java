/*
 * Converts a ReportRegister into a MusicMetrics object. It builds an Event from the register's
 * add-type arguments and copies duration, network type, date, phonogram id and streaming type
 * through MusicMetricsBuilder. It does not extend AbstractParser and takes no country.
 */
package com.alrarix.parsers;

import com.alrarix.models.Event;
import com.alrarix.models.MusicMetrics;
import com.alrarix.models.util.MusicMetricsBuilder;
import com.alrarix.utils.ReportRegister;

public class MusicMetricsParser {

	public MusicMetrics parse(ReportRegister rr) throws Exception {
		Event event = new Event();
		String isStarter = rr.getAddTypeArg("is_starter");
		// An empty is_starter becomes 0, but "id" has no such fallback: an empty or non-numeric id
		// throws NumberFormatException out of parse.
		event.setIsStarter(isStarter.isEmpty() ? 0 : Integer.parseInt(isStarter));
		event.setId(Integer.parseInt(rr.getAddTypeArg("id")));
		event.setIdType(rr.getAddType());

		// intValue() converts the boxed phonogram id to an int, and a null id would throw
		// NullPointerException here.
		return new MusicMetricsBuilder().setEvent(event)
									.setDuration(rr.getStreamingDuration())
									.setNetType(rr.getNetType())
									.setDate(rr.getStreamingDate())
									.setIdPhonogram(rr.getPhonogramId().intValue())
									.setStreamingType(rr.getStreamingType())
									.build();
	}

}
