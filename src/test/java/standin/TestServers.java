package standin;

import java.io.IOException;
import java.nio.file.Paths;

/**
 * One stand-in company server for all tests, started from the shipped data file.
 */
public final class TestServers {
    private static CompanyServer company;

    public static synchronized CompanyServer company() throws IOException {
        if (company == null) {
            company = new CompanyServer(Paths.get("stubs/standin/company.json"));
        }
        company.requests.clear();
        return company;
    }

    public static long count(String request) {
        return company.requests.stream().filter(request::equals).count();
    }
}
