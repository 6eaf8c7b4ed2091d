package vnpt.phuyen.CTSMobile.type;

/**
 * Một tài khoản đăng nhập modem (ONT): tên đăng nhập và mật khẩu.
 */
public class UserONT {
    private String username;
    private String password;

    /**
     * Both values are kept as given. There is no check for null or empty.
     */
    public UserONT(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
