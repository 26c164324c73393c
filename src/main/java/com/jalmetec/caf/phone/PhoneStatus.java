/*
 * Four status constants; ordinal() follows declaration order, from CLOSED=0 to OPENED=3.
 */
package com.jalmetec.caf.phone;

public enum PhoneStatus {
	CLOSED,
	CLOSING,
	OPENNING,
	OPENED;
}
