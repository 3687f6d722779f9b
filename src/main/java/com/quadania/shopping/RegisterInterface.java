/*
 * Callback contract that passes a message when registration succeeds.
 */
package com.quadania.shopping;

public interface RegisterInterface {
	void registerSuccessfull(String message);
}
