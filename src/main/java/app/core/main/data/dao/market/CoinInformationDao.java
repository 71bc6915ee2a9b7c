package app.core.main.data.dao.market;

public interface CoinInformationDao {
}
