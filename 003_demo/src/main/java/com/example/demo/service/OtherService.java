/*
 * Empty service bean, created by Spring and injected into the shell command.
 */
package com.example.demo.service;

import org.springframework.stereotype.Service;

@Service
public class OtherService {

}
