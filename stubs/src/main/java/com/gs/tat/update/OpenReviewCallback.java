/*
 * Stand-in for the store SDK's review callback type (stubs/): the empty type that
 * ForceTaTServiceImpl implements when it asks for a review.
 */
package com.gs.tat.update;

public interface OpenReviewCallback {
}
