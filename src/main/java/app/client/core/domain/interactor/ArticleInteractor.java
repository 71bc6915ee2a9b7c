package app.client.core.domain.interactor;

public class ArticleInteractor {
}
