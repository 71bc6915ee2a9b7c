package app.core.main.data.dao.user;

public interface PortfolioCoinDao {
}
