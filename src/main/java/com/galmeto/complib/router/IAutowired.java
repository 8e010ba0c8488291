package com.galmeto.complib.router;

/**
 * Generated per target class as {@code <Target>$$Router$$Autowired}: fills the target's fields
 * from its launch extras.
 */
public interface IAutowired {
    void inject(Object target);
}
