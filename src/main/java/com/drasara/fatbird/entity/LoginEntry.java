package com.drasara.fatbird.entity;

/**
 * Third-party login entry (WXEntryActivity makes one and leaves it unused).
 */
public class LoginEntry {
}
