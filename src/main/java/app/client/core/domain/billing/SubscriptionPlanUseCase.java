package app.client.core.domain.billing;

public class SubscriptionPlanUseCase {
}
