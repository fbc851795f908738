// Stand-in for the Baidu search SDK's route step base: plain stand-in, one leg of a route from its entrance
// to its exit, with its length in metres and its time in seconds.
package com.baidu.mapapi.search.core;

public class RouteStep {
	private RouteNode entrance, exit;
	private String instructions;
	private int distance, duration;

	public void set(RouteNode entrance, RouteNode exit, String instructions, int distance, int duration) {
		this.entrance = entrance;
		this.exit = exit;
		this.instructions = instructions;
		this.distance = distance;
		this.duration = duration;
	}

	public RouteNode getEntrace() { return entrance; }
	public RouteNode getExit() { return exit; }
	public String getInstructions() { return instructions; }
	public int getDistance() { return distance; }
	public int getDuration() { return duration; }
}
