/*
 * Chat user that lowercases its username before handing it to EaseUser.
 */
package com.braberio.onlinehospitaldoctor.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {
    public RobotUser(String username) {
        super(username.toLowerCase());
    }
}
