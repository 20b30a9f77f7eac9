greet("Ann");
greet(7, true);
