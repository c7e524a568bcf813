// Stand-in for Votifier's Vote: its components are the getters that the plug-in calls.
package com.vexsoftware.votifier.model;

public record Vote(String getUsername, String getServiceName, String getAddress, String getTimeStamp) {
}
