/*
 * Mutable public fields with no defaults beyond null and 0; nothing checks pageCount against the
 * list.
 */
package app.shared.core.domain.model.exchange;

import java.util.List;

import app.main.core.domain.model.exchange.Exchange;

/** One page of exchanges and how many pages there are. */
public class ExchangesResponse {
    public List<Exchange> exchanges;
    public int pageCount;
}
