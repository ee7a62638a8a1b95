/*
 * A server result whose data nests an Integral under the integral field.
 */
package com.ixsatro.gameshow.http.rs;

import com.ixsatro.gameshow.model.Integral;

public class IntegralResult extends Result<IntegralNodeResult<Integral>> {
}
