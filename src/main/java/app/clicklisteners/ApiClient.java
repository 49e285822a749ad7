package app.clicklisteners;

public class ApiClient {
}
