/*
 * Declares an empty type with no state and no methods.
 */
package app.client.core.domain.repository;

public class PinnedCoinsRepository {
}
