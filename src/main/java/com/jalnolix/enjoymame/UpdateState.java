/*
 * An empty class: it holds no state and defines no behaviour.
 */
package com.jalnolix.enjoymame;

public class UpdateState {
}
