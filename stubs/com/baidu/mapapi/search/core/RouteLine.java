// Stand-in for the Baidu search SDK's RouteLine: plain stand-in, a route made of steps.
package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.List;

public class RouteLine<T extends RouteStep> {
	private final List<T> steps = new ArrayList<T>();
	private String title;

	public void addStep(T step) {
		steps.add(step);
		if (title == null) title = step.getInstructions();
	}

	public List<T> getAllStep() { return steps; }
	public String getTitle() { return title; }

	public int getDistance() {
		int d = 0;
		for (T s : steps) d += s.getDistance();
		return d;
	}

	public int getDuration() {
		int d = 0;
		for (T s : steps) d += s.getDuration();
		return d;
	}
}
